/*
 * Serializable Gson model of an upcoming match. getKickoffDate parses kickoffAt into a Date on
 * first use and caches it in kickoffDate.
 */
package com.raldetia.livescore.livesoccerhd.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class UpcomingMatch implements Serializable {

    @SerializedName("home_team_name")
    public String homeTeamName;

    @SerializedName("home_team_logo")
    public String homeTeamLogo;

    @SerializedName("away_team_name")
    public String awayTeamName;

    @SerializedName("away_team_logo")
    public String awayTeamLogo;

    @SerializedName("league_name")
    public String leagueName;

    @SerializedName("id")
    public String matchId;

    @SerializedName("kickoff_at")
    public String kickoffAt;

    public Date kickoffDate;

    public boolean ongoing = false;

    public Date getKickoffDate() {
        if (kickoffDate == null) {
            // Reads yyyy-MM-dd HH:mm:ss as Asia/Ho_Chi_Minh time (UTC+7) with the English locale,
            // so 20:00:00 becomes 13:00 UTC. A non-matching string prints the ParseException and
            // returns null, and the next call parses again.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
            try {
                kickoffDate = simpleDateFormat.parse(kickoffAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return kickoffDate;
    }
}
