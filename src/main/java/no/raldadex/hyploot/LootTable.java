/*
 * A named list of Loot entries that a LootChest refills from; lootTableList is the shared registry
 * that the set command searches by exact, case-sensitive name.
 */
package no.raldadex.hyploot;

import java.util.ArrayList;
import java.util.Hashtable;

public class LootTable {
	public static Hashtable<String, LootTable> lootTableList = new Hashtable<String, LootTable>();
	
	private String name;
	private ArrayList<Loot> lootTable;
	
	public LootTable(final String name, final ArrayList<Loot> lootTable) {
		this.name = name;
		this.lootTable = lootTable;
	}
	
	public ArrayList<Loot> getLoot() {
		return lootTable;
	}
	
	public String getName() {
		return name;
	}
	
	public void setLoot(final ArrayList<Loot> lootTable) {
		this.lootTable = lootTable;
	}
	
	public void setName(final String name) {
		this.name = name;
	}
}
