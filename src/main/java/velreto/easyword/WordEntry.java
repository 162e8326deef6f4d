package velreto.easyword;

import java.io.Serializable;

/**
 * One word record with its text, explanation, phonetic, sound, and the lesson and category it
 * belongs to. Unset ints read 0 and unset strings read null.
 */
public final class WordEntry implements Serializable {
	private int    id;
    private String word;
    private String explain;
    private String phonetic;
    private String sound;
    private int    lesson;
    private int    category;

    public final int getId() {
        return id;
    }
    public final void setId(int paramInt) {
        this.id = paramInt;
    }
    public final void setWord(String paramString) {
        this.word = paramString;
    }
    public final String getWord() {
        return this.word;
    }
    public final void setExplain(String paramString) {
        this.explain = paramString;
    }
    public final void setLesson(int paramInt) {
        this.lesson = paramInt;
    }
    public final String getExplain() {
        return this.explain;
    }
    public final void setCategory(int paramInt) {
        this.category = paramInt;
    }
    public final void setPhonetic(String paramString) {
        this.phonetic = paramString;
    }
    public final String getPhonetic() {
        return this.phonetic;
    }
    public final void setSound(String paramString) {
        this.sound = paramString;
    }
    public final String getSound() {
        return this.sound;
    }
    public final int getLesson() {
        return this.lesson;
    }
    public final int getCategory() {
        return this.category;
    }
}
