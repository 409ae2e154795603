/*
 * Immutable holder for one tutorial page; all three values are fixed in the constructor and only
 * read afterwards.
 */
package brabera.com.brabera.model;

import android.graphics.drawable.Drawable;

/**
 * Title, image (may be null) and text of one tutorial page.
 */
public class TutorialStepResources {
    private String title;
    private Drawable image;
    private String description;

    public TutorialStepResources(String title, Drawable image, String description) {
        this.title = title;
        this.image = image;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }
}
