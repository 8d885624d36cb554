package unnamed;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.HistoryFileInfo;

import java.util.List;

/**
 * The receive screen's history: every received file from the history database, kept up to date.
 */
public class ReceiveViewModel extends AndroidViewModel {
    public final HistoryRepository repository;
    public final LiveData<List<HistoryFileInfo>> historyList;

    public ReceiveViewModel(@NonNull Application application) {
        super(application);
        this.repository = new HistoryRepository(application);
        this.historyList = this.repository.getAll();
    }
}
