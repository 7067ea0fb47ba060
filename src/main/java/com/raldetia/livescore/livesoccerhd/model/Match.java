/*
 * Serializable Gson model of one match, holding teams, scores, kickoff date and video links. It
 * also carries a selected flag for the UI and a cached display date.
 */
package com.raldetia.livescore.livesoccerhd.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.lib.AppUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class Match implements Serializable {

    @SerializedName("league")
    public String league;

    @SerializedName("home_team_name")
    public String homeTeamName;

    @SerializedName("home_team_logo")
    public String homeTeamLogo;

    @SerializedName("home_team_score")
    public String homeTeamScore;

    @SerializedName("away_team_name")
    public String awayTeamName;

    @SerializedName("away_team_logo")
    public String awayTeamLogo;

    @SerializedName("away_team_score")
    public String awayTeamScore;

    @SerializedName("kickoff_date")
    public String kickoffDate;

    //: VIDEO
    @SerializedName("thumbnail")
    public String thumbnail;

    @SerializedName("link_play")
    public String linkPlay;

    @SerializedName("link_full_match")
    public String linkFullMatch;

    @SerializedName("link_first_half")
    public String linkFirstHalf;

    @SerializedName("link_second_half")
    public String linkSecondHalf;

    @SerializedName("content")
    public String content;

    /**
     * Filled once by formatKickoffDate and reused afterwards. It stays null when parsing fails, so
     * the next call tries again.
     */
    private String formattedDate;
    public boolean selected = false;

    /**
     * Parses kickoffDate as yyyy-MM-dd in the Asia/Ho_Chi_Minh zone, which is UTC+7. A date
     * therefore means midnight there, which is 17:00 UTC on the previous day. The epoch millis of
     * that instant go to AppUtils.formatDate. A string that does not match throws ParseException,
     * which is printed, and null is returned.
     */
    public String formatKickoffDate(Context context) {
        if (formattedDate == null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
            try {
                formattedDate = AppUtils.formatDate(simpleDateFormat.parse(kickoffDate).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return formattedDate;
    }
}
