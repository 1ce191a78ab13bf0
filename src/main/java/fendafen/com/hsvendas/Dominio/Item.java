/*
 * Holds an int picture value and a String title, both fixed at construction and read through
 * getters, with no setters.
 */
package fendafen.com.hsvendas.Dominio;

public class Item {
    private int mPicture;
    private String mTitle;

    public int getPicture() {
        return mPicture;
    }

    public Item(int mPicture, String mTitle) {
        this.mPicture = mPicture;
        this.mTitle = mTitle;
    }

    public String getTitle() {
        return mTitle;
    }

}
