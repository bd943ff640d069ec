/* Stand-in for Mitek's MiSnap capture SDK (see MiSnapFragment): the kind of document captured. */
package com.miteksystems.misnap.params;

public class DocType {
    public final String name;

    public DocType(String name) {
        this.name = name;
    }

    public boolean isCheckBack() {
        return "CheckBack".equals(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
