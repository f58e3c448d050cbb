/*
 * Groups Loot entries under a name, giving the list that LootChest.update walks to refill a chest.
 * lootTableList is a shared static map from strings to tables.
 */
package no.raldadex.hyploot.general;

import java.util.ArrayList;
import java.util.Hashtable;

public class LootTable {
	public static Hashtable <String, LootTable> lootTableList = new Hashtable <> ();
	
	//Instance vars
	private String name;
	private ArrayList <Loot> lootTable;
	
	//Constructor
	public LootTable (String name, ArrayList <Loot> lootTable) {
		this.name = name;
		this.lootTable = lootTable;
	}
	
	//Getters
	public ArrayList <Loot> getLoot () {
		return lootTable;
	}
	public String getName () {
		return name;
	}
	
	//Setters
	public void setLoot (ArrayList <Loot> lootTable) {
		this.lootTable = lootTable;
	}
	public void setName (String name) {
		this.name = name;
	}
}
