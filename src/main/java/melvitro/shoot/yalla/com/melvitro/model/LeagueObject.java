/*
 * Stores a league record that Realm can persist, and whose fields Gson fills from differently
 * named JSON keys. Each public getter reads through a realmGet$ accessor. On an unmanaged instance
 * that accessor returns the plain field, while a Realm proxy subclass overrides it to read from
 * the database.
 */
package melvitro.shoot.yalla.com.melvitro.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.yallashoot_shoot_yalla_com_yallashoot_model_LeagueObjectRealmProxyInterface;

public class LeagueObject extends RealmObject
        implements yallashoot_shoot_yalla_com_yallashoot_model_LeagueObjectRealmProxyInterface {

    @SerializedName("dep_id")
    int league_id;

    @SerializedName("dep_name")
    String league_name;

    @SerializedName("dep_logo")
    String dep_logo;

    @SerializedName("has_standings")
    int has_standings;

    @SerializedName("dep_name_en")
    String league_name_en;

    /**
     * The instanceof test passes only while a Realm proxy subclass is being constructed; for a
     * plain new LeagueObject() the body does nothing.
     */
    public LeagueObject() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Going through realmGet$ instead of the field lets a managed proxy's override supply the
     * stored value.
     */
    public int getHas_standings() {
        return realmGet$has_standings();
    }

    public String getDep_logo() {
        return realmGet$dep_logo();
    }

    public String getLeague_name_en() {
        return realmGet$league_name_en();
    }

    /**
     * Context injection comes before the realmSet$ calls, so a proxy's overridden setters already
     * have their context when they write. The other three fields keep their defaults: null, or 0
     * for has_standings.
     */
    public LeagueObject(int league_id, String league_name) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$league_id(league_id);
        realmSet$league_name(league_name);
    }

    public int getLeague_id() {
        return realmGet$league_id();
    }

    public String getLeague_name() {
        return realmGet$league_name();
    }

    /**
     * These accessors touch the fields directly, which holds only for unmanaged objects; the proxy
     * replaces them.
     */
    @Override
    public String realmGet$dep_logo() {
        return dep_logo;
    }

    @Override
    public int realmGet$has_standings() {
        return has_standings;
    }

    @Override
    public int realmGet$league_id() {
        return league_id;
    }

    @Override
    public String realmGet$league_name() {
        return league_name;
    }

    @Override
    public String realmGet$league_name_en() {
        return league_name_en;
    }

    @Override
    public void realmSet$dep_logo(String dep_logo) {
        this.dep_logo = dep_logo;
    }

    @Override
    public void realmSet$has_standings(int has_standings) {
        this.has_standings = has_standings;
    }

    @Override
    public void realmSet$league_id(int league_id) {
        this.league_id = league_id;
    }

    @Override
    public void realmSet$league_name(String league_name) {
        this.league_name = league_name;
    }

    @Override
    public void realmSet$league_name_en(String league_name_en) {
        this.league_name_en = league_name_en;
    }
}
