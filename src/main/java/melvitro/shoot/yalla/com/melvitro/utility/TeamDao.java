/*
 * Room data access interface over the teams table: reads teams by id, by id list, by favourite
 * flag or by best flag, and writes changed team objects back. Room generates the implementation.
 */
package melvitro.shoot.yalla.com.melvitro.utility;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

import melvitro.shoot.yalla.com.melvitro.model.teamObject;

@Dao
public interface TeamDao {

    /**
     * Room expands the list into one bound parameter per id; ids with no row are simply absent
     * from the result.
     */
    @Query("SELECT * FROM teams where team_id IN (:team_ids)")
    List<teamObject> getTeamObjectByIds(List<Integer> team_ids);

    @Query("SELECT * FROM teams where team_id=:team_id")
    teamObject getTeamObjectById(String team_id);

    @Query("SELECT * FROM teams where is_faved=1")
    List<teamObject> loadAllFavoriteTeam();

    @Query("SELECT * FROM teams")
    List<teamObject> loadAllTeam();

    @Query("SELECT team_id FROM teams where is_faved=1")
    List<Integer> getFavoriteIds();

    @Query("SELECT team_id FROM teams where is_best=1")
    List<Integer> loadAllBestTeamId();

    @Query("SELECT * FROM teams where is_best=1")
    List<teamObject> loadAllBestTeam();

    /**
     * Rows are matched by the entity's primary key; objects with no matching row change nothing.
     */
    @Update
    void updateTeam(teamObject... teams);

    /**
     * Returns null when the team is missing or not a favourite, so a null check answers the
     * question.
     */
    @Query("SELECT * FROM teams where team_id=:team_id and is_faved=1")
    teamObject isThisTeamFavorite(int team_id);
}
