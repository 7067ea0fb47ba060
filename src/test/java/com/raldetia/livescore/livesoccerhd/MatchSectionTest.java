/*
 * Checks MatchSection's two in-place regroupings on a plain list, with no Android runtime. Headers
 * must appear in the order their key is first met, and rows must keep their relative order within
 * each group. Grouping again, in either mode, must replace the existing headers instead of adding
 * more.
 */
package com.raldetia.livescore.livesoccerhd;

import com.raldetia.livescore.livesoccerhd.model.MatchSection;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** MatchSection.groupByDate / groupByLeague (headers in order of first appearance, regrouping without stacking). */
public class MatchSectionTest {

    private static MatchSection match(String name, String league, String kickoffAt) {
        // Only the name, league and kickoff are set on each row.
        MatchSection match = new MatchSection(false, null);
        match.homeTeamName = name;
        match.leagueName = league;
        match.kickoffAt = kickoffAt;
        return match;
    }

    /** Headers as "#title", matches by name. */
    private static List<String> rows(List<MatchSection> list) {
        List<String> out = new ArrayList<>();
        for (MatchSection m : list) out.add(m.isHeader ? "#" + m.sectionTitle : m.homeTeamName);
        return out;
    }

    @Test
    public void groupsInOrderOfFirstAppearanceAndRegroupingDoesNotStack() {
        // a and c share a league and a day, though c kicks off earlier; b and d share a league on
        // different days.
        ArrayList<MatchSection> list = new ArrayList<>(Arrays.asList(
                match("a", "Serie A", "2024-03-05 23:30:00"),
                match("b", "La Liga", "2024-03-06 00:15:00"),
                match("c", "Serie A", "2024-03-05 08:00:00"),
                match("d", "La Liga", "2024-03-07 19:00:00")));

        MatchSection.groupByDate(list);
        // c stays after a under their shared date header, so rows within a day keep list order,
        // not kickoff order; headers read dd/MM/yyyy.
        List<String> byDate = Arrays.asList("#05/03/2024", "a", "c", "#06/03/2024", "b", "#07/03/2024", "d");
        assertEquals(byDate, rows(list));

        MatchSection.groupByLeague(list);
        assertEquals(Arrays.asList("#Serie A", "a", "c", "#La Liga", "b", "d"), rows(list));
        // Grouping an already grouped list yields the same six entries, with no second set of
        // headers.
        MatchSection.groupByLeague(list);
        assertEquals(Arrays.asList("#Serie A", "a", "c", "#La Liga", "b", "d"), rows(list));

        // Starting from the league order a, c, b, d, grouping by date restores the first result
        // exactly.
        MatchSection.groupByDate(list);
        assertEquals(byDate, rows(list));
    }
}
