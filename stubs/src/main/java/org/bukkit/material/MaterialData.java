// Stand-in for the Bukkit API, holding only what HypLoot calls.
package org.bukkit.material;

public class MaterialData {
	private byte data;

	public byte getData() {
		return data;
	}

	public void setData(byte data) {
		this.data = data;
	}
}
