/*
 * Turns the camera flash on as a steady torch and off again, tracking the state in torchOn so that
 * repeated calls do nothing. turnOn reports its outcome as a list: the first element is
 * "status_ok" or "status_failed", and a reason code follows on failure. turnOff acts only after a
 * successful turnOn and releases the camera so it can be opened again.
 */
package app.device;

import android.content.Context;
import android.hardware.Camera;

import java.util.ArrayList;

public class TorchController{

    public Context context;
    public Camera camera;
    public Camera.Parameters parameters;
    public boolean torchOn;

    public TorchController(Context context)
    {
        this.context = context;
        torchOn = false;
    }

    public ArrayList<String> turnOn()
    {
        ArrayList<String> msgArray = new ArrayList<String>();
        // Index 0 always holds the status; it starts as success and is overwritten on either
        // failure path.
        msgArray.add(0, "status_ok");
        // Devices without a flash fail at once with "no_flash_light", and the camera is never
        // opened.
        if (this.context.getPackageManager().hasSystemFeature("android.hardware.camera.flash"))
        {
            try
            {
                // This guard keeps a second call from opening the camera again while it is already
                // held.
                if (!torchOn)
                {
                    camera = Camera.open();
                    parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(parameters);
                    camera.startPreview();
                    torchOn = true;
                }

            }
            catch (Exception exception)
            {
                // Any step can throw, including Camera.open when the camera is in use elsewhere; a
                // partly set-up camera is released so it is not left locked.
                if (camera != null)
                {
                    camera.release();
                    camera = null;
                }
                msgArray.set(0, "status_failed");
                msgArray.add("unable_to_start");
            }
        }
        else
        {
            msgArray.set(0, "status_failed");
            msgArray.add("no_flash_light");
        }
        return msgArray;
    }

    public void turnOff()
    {
        if (torchOn)
        {
            if (camera != null && parameters != null)
            {
                camera.stopPreview();
                camera.release();
                camera = null;
                torchOn = false;
            }

        }
    }

}
