package com.dataeye.b;

/**
 * Base of the protocol records: each writes its fields by tag through {@link TaggedWriter} and
 * reads them back through {@link TaggedReader}.
 */
public abstract class TaggedRecord {

    public abstract void writeTo(TaggedWriter os);

    public abstract void readFrom(TaggedReader br);

    /**
     * Appends a readable form of the record, indented by level; records without one append nothing.
     */
    public void display(StringBuilder sb, int level) {
    }

    public byte[] toByteArray() {
        TaggedWriter os = new TaggedWriter();
        writeTo(os);
        return os.toByteArray();
    }
}
