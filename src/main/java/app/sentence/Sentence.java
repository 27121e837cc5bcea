/*
 * Pairs an English text with a Chinese text, and keeps a shared static list that addSentence
 * appends to and returns.
 */
package app.sentence;

import java.util.ArrayList;
import java.util.List;

public class Sentence{

    public String english;
    public String chinese;

    /**
     * The list is static and shared by every caller, and nothing here clears it, so entries added
     * through addSentence pile up for the life of the process.
     */
    public static List<Sentence>  sentences  = new ArrayList<>();
    /**
     * Returns the whole shared list, not just the new sentence.
     */
    public static List<Sentence>  addSentence(String english, String chinese)  {
        Sentence sentence = new Sentence(english,chinese);
        sentence.english = english;
        sentence.chinese = chinese;
        sentences.add(sentence);
        return sentences;
    }
    public Sentence(String english, String chinese) {
        super();
        this.english = english;
        this.chinese = chinese;
    }

}
