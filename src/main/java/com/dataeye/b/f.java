package com.dataeye.b;

/**
 * Base of the protocol records: each writes its fields by tag through {@link e} and reads them
 * back through {@link c}.
 */
public abstract class f {

    public abstract void a(e os);

    public abstract void a(c br);

    /**
     * Appends a readable form of the record, indented by level; records without one append nothing.
     */
    public void a(StringBuilder sb, int level) {
    }

    public byte[] toByteArray() {
        e os = new e();
        a(os);
        return os.toByteArray();
    }
}
