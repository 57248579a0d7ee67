/*
 * Pairs a messaging token with a team id in two public, mutable string fields.
 */
package melvitro.shoot.yalla.com.melvitro.model;

public class FavoriteFirebaseModel {
    public String fcm_token, team_id;

    public FavoriteFirebaseModel(String fcm_token, String team_id) {
        this.fcm_token = fcm_token;
        this.team_id = team_id;
    }
}
