package com.raldetia.livescore.livesoccerhd.model;

import com.google.a.a.c;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class UpcomingMatch implements Serializable {

    @c(a = "home_team_name")
    public String homeTeamName;

    @c(a = "home_team_logo")
    public String homeTeamLogo;

    @c(a = "away_team_name")
    public String awayTeamName;

    @c(a = "away_team_logo")
    public String awayTeamLogo;

    @c(a = "league_name")
    public String leagueName;

    @c(a = "id")
    public String matchId;

    @c(a = "kickoff_at")
    public String kickoffAt;

    public Date kickoffDate;

    public boolean selected = false;

    /**
     * Parses kickoffAt as "yyyy-MM-dd HH:mm:ss" in Asia/Ho_Chi_Minh time, so "2020-01-01 19:00:00"
     * becomes 12:00 UTC. It is cached, and stays null if parsing fails.
     */
    public Date getKickoffDate() {
        if (kickoffDate == null) {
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
