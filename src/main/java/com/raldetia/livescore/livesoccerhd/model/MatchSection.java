package com.raldetia.livescore.livesoccerhd.model;

import com.google.gson.annotations.SerializedName;
import com.lib.AppUtils;

import java.util.ArrayList;

/**
 * A list row that is either a match or a header. Headers are built with isHeader set to true and
 * carry their title in sectionTitle.
 */
public class MatchSection {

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

    @SerializedName("kickoff_at")
    public String kickoffAt;

    public boolean isHeader = false;
    public String sectionTitle;

    public MatchSection(boolean isHeader, String sectionTitle) {
        this.isHeader = isHeader;
        this.sectionTitle = sectionTitle;
    }

    /**
     * Rebuilds the list in place as a header followed by its matches for each league. Leagues keep
     * the order in which they first appear. Old headers, which have isHeader set to true, are
     * dropped first, so calling this again does not stack headers.
     */
    public static void groupByLeague(ArrayList<MatchSection> matches) {
        // Walks backwards so removing an element does not shift the items still to be visited.
        for (int i = matches.size() - 1; i >= 0; i--) {
            MatchSection match = matches.get(i);
            if (match.isHeader) {
                matches.remove(match);
            }
        }

        ArrayList<String> leagues = new ArrayList<>();
        ArrayList<ArrayList<MatchSection>> leagueMatchesList = new ArrayList<>();
        for (MatchSection match : matches) {
            int index = leagues.indexOf(match.leagueName);
            if (index < 0) {
                leagues.add(match.leagueName);
                leagueMatchesList.add(new ArrayList<MatchSection>());
                index = leagues.size() - 1;
            }
            leagueMatchesList.get(index).add(match);
        }

        ArrayList<MatchSection> newList = new ArrayList<>();
        for (int i = 0; i < leagueMatchesList.size(); i++) {
            if (leagueMatchesList.get(i).size() > 0) {
                newList.add(new MatchSection(true, leagues.get(i)));
                newList.addAll(leagueMatchesList.get(i));
            }
        }
        matches.clear();
        matches.addAll(newList);
    }

    /**
     * Same as groupByLeague, but the key is the kickoff day as dd/MM/yyyy. For example,
     * "2020-03-05 19:00:00" falls under the header "05/03/2020".
     */
    public static void groupByDate(ArrayList<MatchSection> matches) {
        for (int i = matches.size() - 1; i >= 0; i--) {
            MatchSection match = matches.get(i);
            if (match.isHeader) {
                matches.remove(match);
            }
        }

        ArrayList<String> dates = new ArrayList<>();
        ArrayList<ArrayList<MatchSection>> dateMatchesList = new ArrayList<>();
        for (MatchSection match : matches) {
            int index = dates.indexOf(
                    AppUtils.convertDateFormat(match.kickoffAt,
                            "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy")
            );

            if (index < 0) {
                dates.add(AppUtils.convertDateFormat(match.kickoffAt, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"));
                dateMatchesList.add(new ArrayList<MatchSection>());
                index = dates.size() - 1;
            }
            dateMatchesList.get(index).add(match);
        }

        ArrayList<MatchSection> newList = new ArrayList<>();
        for (int i = 0; i < dateMatchesList.size(); i++) {
            if (dateMatchesList.get(i).size() > 0) {
                newList.add(new MatchSection(true, dates.get(i)));
                newList.addAll(dateMatchesList.get(i));
            }
        }
        matches.clear();
        matches.addAll(newList);
    }
}
