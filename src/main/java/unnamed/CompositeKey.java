/*
 * Key built from group, id and label. Equality needs all three to match, with a null group or
 * label matching only null, and toString returns the label.
 */
package unnamed;

public class CompositeKey {

	String group;
	String id;
	String label;
	
	public CompositeKey(String group, String id, String label) {
		this.group = group;
		this.id = id;
		this.label = label;
	}
	
	public boolean equals(Object obj) {
		if (!(obj instanceof CompositeKey)) {
			return false;
		}
		CompositeKey key = (CompositeKey)obj;
		return id.equals(key.id) && (group == null ? key.group == null : group.equals(key.group))
		    && (label == null ? key.label == null : label.equals(key.label));
	}
	
	/**
	 * Hashing skips label, so equal keys still hash alike; id must be non-null here and in equals.
	 */
	public int hashCode() {
		return id.hashCode() ^ (group == null ? 0 : group.hashCode());
	}
	
	public String toString() {
		return label;
	}
	
	public String getGroup() {
		return group;
	}
	
	public String getId() {
		return id;
	}
	
}
