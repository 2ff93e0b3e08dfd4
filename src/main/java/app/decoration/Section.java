/*
 * Plain holder that groups a title and a subtitle with a list of ImageModel items.
 */
package app.decoration;

import app.model.image.ImageModel;

import java.util.ArrayList;

public class Section {
    public String title;
    public String subtitle;
    public ArrayList<ImageModel> items;
}
