/*
 * Serializable holder for the texts, image resource and extra payload used to set up a dialog.
 * Every field is public and has a default value. Serializing an instance succeeds only if
 * extraObject is itself serializable or null.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

import java.io.Serializable;

import unnamed.StringDecoder;

public class DialogStruct implements Serializable {
    public String title = StringDecoder.decode(1039808695847832838L);
    public String functionName = StringDecoder.decode(1039808691552865542L);
    public String defaultEdit = StringDecoder.decode(1039808687257898246L);
    public String description = StringDecoder.decode(1039808682962930950L);
    public String negativeBtnTxt = StringDecoder.decode(1039808678667963654L);
    public String positiveBtnTxt = StringDecoder.decode(1039808674372996358L);
    /**
     * 0 is not a valid resource id, so this default means no image has been set.
     */
    public int imageResourceId = 0;
    public String checkBoxText = StringDecoder.decode(1039808670078029062L);
    public Object extraObject = null;
}
