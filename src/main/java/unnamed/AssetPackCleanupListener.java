/*
 * Reacts to a successful task whose result is a list of names: each File from manager.h() is
 * passed to f.j when its name is not in that list and f.d(file, true) differs from manager.b.a().
 */
package unnamed;

import com.google.android.play.core.tasks.OnSuccessListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class AssetPackCleanupListener implements OnSuccessListener {
    public final com.google.android.play.core.assetpacks.f manager;

    public AssetPackCleanupListener(com.google.android.play.core.assetpacks.f manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess(Object obj) {
        a(obj);
    }

    public final void a(Object obj) {
        com.google.android.play.core.assetpacks.f manager = this.manager;
        List<String> list = (List) obj;
        int currentVersion = manager.b.a();
        for (File file : (ArrayList<File>) manager.h()) {
            // Short-circuit evaluation means f.d runs only for files whose name is absent from the
            // list.
            if (!list.contains(file.getName()) && com.google.android.play.core.assetpacks.f.d(file, true) != currentVersion) {
                com.google.android.play.core.assetpacks.f.j(file);
            }
        }
    }
}
