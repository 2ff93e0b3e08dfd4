/*
 * Empty SelectListener implementation given to each FolderAdapter the chooser creates.
 */
package app.device;

public final class DefaultSelectListener implements FolderChooser.SelectListener
{

    public DefaultSelectListener()
    {

    }


}
