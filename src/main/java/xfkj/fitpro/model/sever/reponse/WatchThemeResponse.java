/*
 * Lists a watch face as the server sends it: id, name, version, whether it is editable, its
 * pictures and its binary and font files. All fields are read-only. materialList and the file
 * beans are null unless filled from outside the class, so check them before use.
 */
package xfkj.fitpro.model.sever.reponse;

import java.io.Serializable;
import java.util.List;

/** A watch face as the server lists it. */
public class WatchThemeResponse implements Serializable {
    private long id;
    private String name;
    private boolean editable;
    private String version;
    private List<MaterialListBean> materialList;
    private BinFileBean binFile;
    private BinFileBean fontFile;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isEditable() {
        return editable;
    }

    public String getVersion() {
        return version;
    }

    public List<MaterialListBean> getMaterialList() {
        return materialList;
    }

    public BinFileBean getBinFile() {
        return binFile;
    }

    public BinFileBean getFontFile() {
        return fontFile;
    }
}
