/*
 * Checks En2FaDictionary's browsing over two shipped word sets shown five at a time: gotoWord,
 * single steps with forward and backward, and page moves. Each move is checked through the
 * selected word, its index and the five-word display list. Words sort as text, so 1/12 comes
 * before 1/2, and both ends wrap around.
 */
package zendavex;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Browses the shipped data: shamsi holds 11 words in one chunk, shiraz the 366 days of the year
 * in two chunks, the second starting at 4/1.
 */
public class En2FaDictionaryTest {

    private static String list(En2FaDictionary dictionary) {
        String[] words = dictionary.getDisplayList();
        String res = "";
        for (int i = 0; i < words.length; i++) {
            res += (i > 0 ? " " : "") + words[i];
        }
        return res;
    }

    @Test(timeout = 10000)
    public void browsesTheShippedWords() {
        En2FaDictionary shamsi = new En2FaDictionary(10, 5, "shamsi/");
        // The found word opens the window, at index 0.
        shamsi.gotoWord("1/12");
        assertEquals("1/12", shamsi.getSelectedWord());
        assertEquals(0, shamsi.getSelectedIndex());
        assertEquals("1/12 1/13 1/2 1/3 1/4", list(shamsi));
        assertEquals(6, shamsi.getSelectedTranslation()[0]);

        // 1/5 is absent, so the next word in text order, 11/22, is selected.
        shamsi.gotoWord("1/5");
        assertEquals("11/22", shamsi.getSelectedWord());
        shamsi.forward();
        shamsi.forward();
        assertEquals("3/14", shamsi.getSelectedWord());
        assertEquals(2, shamsi.getSelectedIndex());
        shamsi.backward();
        assertEquals("12/29", shamsi.getSelectedWord());

        // Paging moves the window five words, wrapping from the last word to 1/1, and keeps the
        // selection at the same index, here 1.
        shamsi.pageDown();
        assertEquals("1/1 1/12 1/13 1/2 1/3", list(shamsi));
        assertEquals("1/12", shamsi.getSelectedWord());
        shamsi.pageUp();
        assertEquals("11/22 12/29 3/14 3/15 9/9", list(shamsi));
        assertEquals("12/29", shamsi.getSelectedWord());

        // a word past the last one stops at the last word
        shamsi.gotoWord("9/99");
        assertEquals("9/9", shamsi.getSelectedWord());
    }

    @Test
    public void gotoWordFindsWordsAcrossAndDeepInsideChunks() {
        En2FaDictionary shiraz = new En2FaDictionary(10, 5, "shiraz/");
        // 3/99 is absent and sorts after every 3/ word, so the first word of the second chunk,
        // 4/1, is selected.
        shiraz.gotoWord("3/99");
        assertEquals("4/1", shiraz.getSelectedWord());
        assertEquals("4/1 4/10 4/11 4/12 4/13", list(shiraz));
        shiraz.gotoWord("1/20");
        assertEquals("1/20", shiraz.getSelectedWord());
        assertEquals("1/20 1/21 1/22 1/23 1/24", list(shiraz));
        shiraz.gotoWord("4/20");
        assertEquals("4/20 4/21 4/22 4/23 4/24", list(shiraz));
        // 4/2 sorts just before 4/20, so one step back lands on it.
        shiraz.backward();
        assertEquals("4/2", shiraz.getSelectedWord());
    }

    @Test
    public void pagingBackPastTheWindowSeeksAndWrapsAtBothEnds() {
        En2FaDictionary shiraz = new En2FaDictionary(10, 5, "shiraz/");
        shiraz.gotoWord("1/20");
        shiraz.forward();
        // Two pages back from the window at 1/20 go ten words back, past 1/2, which sorts between
        // 1/19 and 1/20; the selection stays at index 1.
        shiraz.pageUp();
        shiraz.pageUp();
        assertEquals("1/11 1/12 1/13 1/14 1/15", list(shiraz));
        assertEquals("1/12", shiraz.getSelectedWord());

        shiraz.gotoWord("1/1");
        // Paging back from 1/1 wraps to the last five words; stepping back twice from 1/1 reaches
        // 9/8, and forward from 9/9 wraps to 1/1.
        shiraz.pageUp();
        assertEquals("9/5 9/6 9/7 9/8 9/9", list(shiraz));
        shiraz.pageDown();
        assertEquals("1/1 1/10 1/11 1/12 1/13", list(shiraz));
        shiraz.backward();
        shiraz.backward();
        assertEquals("9/8", shiraz.getSelectedWord());
        shiraz.gotoWord("9/9");
        shiraz.forward();
        assertEquals("1/1", shiraz.getSelectedWord());
    }
}
