/*
 * Serializable record of a file with its name, path, check state, size, timestamp and hidden flag.
 */
package app.model;

import java.io.File;
import java.io.Serializable;

public class FileInfo implements Serializable {
    public File file;
    public   String name;
    public String path;
    public Boolean checked;
    public float size;
    public long timestamp;
    public boolean hidden;
}
