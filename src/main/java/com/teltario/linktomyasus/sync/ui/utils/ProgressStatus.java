/*
 * Holds a serializable snapshot of task progress: item count, current index, progress, status
 * text, date and stop flag.
 */
package com.teltario.linktomyasus.sync.ui.utils;

import java.io.Serializable;

public class ProgressStatus implements Serializable {
    public int NumOfItem;
    public int CurrentIndexWorkOn;
    public long Progress;
    public String Status;
    public String Date;
    public boolean IsStop;
}
