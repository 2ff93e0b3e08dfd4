/*
 * Holder for a listed file: its display name, its path, a selection flag and the File itself.
 */
package app.model;

import java.io.File;

public class FileEntry {
  public   String name;
    public String path;
    public Boolean selected;
    public File file;
   }
