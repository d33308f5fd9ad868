/*
 * Gson maps style.json onto these classes by field name, so the fields must keep the JSON key
 * names. The file holds a top-level style array of types, each with a children array of choices.
 */
package xfkj.fitpro.activity.watchTheme.watchTheme3.model;

import java.util.List;

/** The style config of an editable face (style.json in its config archive). */
public class WatchStyleModel {
    /**
     * Null when style.json has no style key; the details screen iterates it directly.
     */
    private List<StyleDTO> style;

    public List<StyleDTO> getStyle() {
        return style;
    }

    /** One style type (picture, background colour, time style...) and its choices. */
    public static class StyleDTO {
        private int type;
        /**
         * May contain null entries; the details screen drops them before use.
         */
        private List<ChildrenDTO> children;

        public int getType() {
            return type;
        }

        public List<ChildrenDTO> getChildren() {
            return children;
        }

        /** One choice: its grid and preview pictures and its file, relative to the config dir. */
        public static class ChildrenDTO {
            private String grid;
            private String preview;
            private String bin;

            public String getGrid() {
                return grid;
            }

            public String getPreview() {
                return preview;
            }

            public String getBin() {
                return bin;
            }
        }
    }
}
