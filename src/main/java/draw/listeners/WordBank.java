/*
 * Holds a static shared instance and its array of words.
 */
package draw.listeners;

//词库
public class WordBank {

    public static WordBank instance;

    public String[] words;

}
