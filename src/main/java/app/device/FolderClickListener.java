/*
 * Handles a tap on a folder row: row 0 climbs to the parent of currentDir, and any other row
 * enters the tapped folder. Either way it updates the shared path label, currentDir and
 * selectedPath in FolderChooser, refills the list and redraws the adapter.
 */
package app.device;

import android.view.View;

import java.io.File;

public class FolderClickListener implements View.OnClickListener
{
    
    public final    FolderChooser.FolderAdapter adapter;
    public final  int         position;

    public FolderClickListener(FolderChooser.FolderAdapter adapter, int pos)
    {
        this.adapter = adapter;
        position = pos;
    }
    

    @Override
    
    public void onClick(View v)
    {
        

        
            if(position == 0){
                
                boolean mListing = FolderChooser.listing;
                
                File currentDirectory = new File(FolderChooser.currentDir);
                File parent = currentDirectory.getParentFile();
    
                
                // The parent is skipped when it is missing or listFiles gives null or no entries,
                // leaving the view unchanged.
                if(!(parent != null &&
                                     parent.listFiles() != null &&
                                     parent.listFiles().length > 0))
                {
                    
                    return;
                    
                }else{
    
                    FolderChooser.pathView.setText(parent.getAbsolutePath());
                    FolderChooser.currentDir = parent.getAbsolutePath();
                    FolderChooser.selectedPath = parent.getAbsolutePath();
    
                    // adapter.paths is FolderChooser.folderItems, so this refills the same shared
                    // list that the other branch clears through folderItems.
                    adapter.paths.clear();
                    adapter.paths.addAll(FolderChooser.listFolders(parent.getAbsolutePath()));
    
                    FolderChooser.folderAdapter.notifyDataSetChanged();
                }


                
            } else {
    
                String path = adapter.paths.get(position);
                FolderChooser.selectedPath = new File(path).getAbsolutePath();
    
    
                FolderChooser.pathView.setText(path);
                FolderChooser.folderItems.clear();
    
                FolderChooser.folderItems.addAll(FolderChooser.listFolders(path));
                FolderChooser.folderAdapter.notifyDataSetChanged();
    
                
            }
            
            
    }
}
