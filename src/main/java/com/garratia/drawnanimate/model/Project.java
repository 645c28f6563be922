/*
 * Holds one drawing project: canvas and brush settings, playback speed, timestamps and an ordered
 * list of slides stored through ObjectBox. The setters for user-visible settings stamp
 * lastModifiedDate before assigning, so any edit through them marks the project as changed.
 * addSlide and deleteSlide change the slides relation and then persist through DatabaseRepository
 * with the caller's BoxStore. getBitmaps renders each slide's lines with the project's width
 * ratio, one bitmap per slide.
 */
package com.garratia.drawnanimate.model;

import android.graphics.Bitmap;

import com.garratia.drawnanimate.BitmapHelper;
import com.garratia.drawnanimate.db.DatabaseRepository;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Backlink;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;

import java.util.Date;

@Entity
public class Project {

    private String serverId;
    /**
     * The user given name
     */
    private String name = "Temp Name";
    /**
     * The width percentage of the canvas the user was working with.
     */
    private float widthRatio;
    /**
     * The color that was last used/ selected.
     */
    private String lastUsedColor;
    /**
     * The last width that was used. This corresponds to the lines width percentage of the width.
     */
    private float lastWidthUsed;
    /**
     * Frames per second the slide show should run at for playback.
     */
    private int FPS;
    /**
     * Date the project was created
     */
    private Date createdDate;
    /**
     * The date the project was last modified
     */
    private Date lastModifiedDate;


    @Id
    public long id;

    @Backlink
    public ToMany<Slide> slides = new ToMany<>(this, Project_.slides);

    /**
     * Internal db reference.
     */
    transient BoxStore __boxStore;

    /**
     * Only the creation time is set here; lastModifiedDate stays null until a stamping setter
     * runs, and ProjectCursor.put then stores no value for it.
     */
    public Project() {
        setCreatedDate(new Date());
    }


    public String getServerId() {
        return serverId;
    }

    /**
     * Unlike the settings setters, this one leaves lastModifiedDate unchanged, as do the two date
     * setters.
     */
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        setLastModifiedDate(new Date());
        this.name = name;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public void setWidthRatio(float widthRatio) {
        setLastModifiedDate(new Date());
        this.widthRatio = widthRatio;
    }

    public String getLastUsedColor() {
        return lastUsedColor;
    }

    public void setLastUsedColor(String lastUsedColor) {
        setLastModifiedDate(new Date());
        this.lastUsedColor = lastUsedColor;
    }

    public float getLastWidthUsed() {
        return lastWidthUsed;
    }

    public void setLastWidthUsed(float lastWidthUsed) {
        setLastModifiedDate(new Date());
        this.lastWidthUsed = lastWidthUsed;
    }

    public int getFPS() {
        return FPS;
    }

    public void setFPS(int FPS) {
        setLastModifiedDate(new Date());
        this.FPS = FPS;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(Date lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void addSlide(BoxStore boxStore, Slide slide) {
        setLastModifiedDate(new Date());
        // An id of 0 makes the store treat the slide as new and assign a fresh id, so an
        // already-saved slide passed in is stored again as a copy rather than moved.
        slide.id = 0;
        // Uses this project's current id; if the project was never saved it is still 0 at this
        // point.
        slide.setProjectId(id);
        slides.add(slide);
        // Saving the project is what writes the pending slides change, because ProjectCursor.put
        // applies the ToMany to the database.
        DatabaseRepository.saveProject(boxStore, this);
    }

    public void deleteSlide(BoxStore boxStore, Slide slide) {
        setLastModifiedDate(new Date());
        slides.remove(slide);
        // The slide is detached from the relation first and then deleted by id.
        slides.applyChangesToDb(); // Required, relationships don't automatically update
        DatabaseRepository.deleteSlide(boxStore, slide.id);
    }

    public Bitmap[] getBitmaps(long availableMemInBytes, int bitmapWidth, int bitmapHeight) {
        Bitmap bitmaps[] = new Bitmap[slides.size()];
        for (int i = 0; i < slides.size(); i++) {
            // The same memory budget is passed to every call rather than divided among slides; for
            // 3 slides the result has 3 bitmaps in slide order, and no slides gives an empty
            // array.
            bitmaps[i] = BitmapHelper.getBitmap(availableMemInBytes, getWidthRatio(), slides.get(i).lines, bitmapWidth, bitmapHeight);
        }
        return bitmaps;
    }
}
