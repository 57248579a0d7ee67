package io.realm;

/**
 * The accessor interface that Realm's processor makes for model.LeagueObject (named after the
 * package the app once had), with one getter and one setter per stored field.
 */
public interface yallashoot_shoot_yalla_com_yallashoot_model_LeagueObjectRealmProxyInterface {
    public int realmGet$league_id();
    public void realmSet$league_id(int value);
    public String realmGet$league_name();
    public void realmSet$league_name(String value);
    public String realmGet$dep_logo();
    public void realmSet$dep_logo(String value);
    public int realmGet$has_standings();
    public void realmSet$has_standings(int value);
    public String realmGet$league_name_en();
    public void realmSet$league_name_en(String value);
}
