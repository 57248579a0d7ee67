package melvitro.shoot.yalla.com.melvitro.utility;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import melvitro.shoot.yalla.com.melvitro.model.teamObject;

/**
 * Room database of the teams. Its file is the one GetAllTeamsAndSaveItLocal copies from the
 * assets, under the same name. Built on the first getInstance.
 */
@Database(entities = {teamObject.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    static final String DATABASE_NAME = "teams.db";

    private static AppDatabase Instance;

    public abstract TeamDao teamDao();

    public static synchronized AppDatabase getInstance(Context context) {
        if (Instance == null)
            Instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME).build();
        return Instance;
    }

    /**
     * Closes the database so its file can be replaced; the next getInstance opens it again.
     */
    static synchronized void destroyInstance() {
        if (Instance != null)
            Instance.close();
        Instance = null;
    }
}
