/*
 * Chain link of a hash bucket: a fixed hash and key, a replaceable value and a link to the next
 * node.
 */
package unnamed;

/**
 * One entry of an ObjectMap bucket chain.
 */
class HashNode {
	final int hash;
	final Object key;
	Object value;
	HashNode next;

	HashNode(int hash, Object key, Object value) {
		this.hash = hash;
		this.key = key;
		this.value = value;
	}
}
