/*
 * Holds a name with a list of child ObjectNLT items, forming a simple tree.
 */
package nlt;

import java.util.List;

public class ObjectNLT {
	
	String name;
	List<ObjectNLT> objects;
	
	public ObjectNLT(String name, List<ObjectNLT> objects){
		this.name    = name;
		this.objects = objects;
	}
	
	public String getName(){		
		return name;
	}
	
	public List<ObjectNLT> getObjects(){
		return objects;
	}
}
