package velreto.easyword;

import java.io.Serializable;

/**
 * One word record with its text, phonetic, explanation, example, its known mark (1 once the word
 * is marked known) and its difficulty. Unset ints read 0 and unset strings read null.
 */
public final class WordEntry implements Serializable {
	private int    id;
    private String word;
    private String phonetic;
    private String explain;
    private String example;
    private int    mark;
    private int    difficulty;

    public final int getId() {
        return id;
    }
    public final void setId(int id) {
        this.id = id;
    }
    public final void setWord(String word) {
        this.word = word;
    }
    public final String getWord() {
        return this.word;
    }
    public final void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }
    public final void setMark(int mark) {
        this.mark = mark;
    }
    public final String getPhonetic() {
        return this.phonetic;
    }
    public final void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }
    public final void setExplain(String explain) {
        this.explain = explain;
    }
    public final String getExplain() {
        return this.explain;
    }
    public final void setExample(String example) {
        this.example = example;
    }
    public final String getExample() {
        return this.example;
    }
    public final int getMark() {
        return this.mark;
    }
    public final int getDifficulty() {
        return this.difficulty;
    }
}
