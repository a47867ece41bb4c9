/*
 * Tree node for stepping through key sequences. Each node holds the keys it accepts, and canReach
 * returns the first child that accepts a given key, or null. A walk from a root therefore follows
 * one key at a time.
 */
package bradano.sommeildujeune.view.radialclock;

import java.util.ArrayList;
import java.util.Iterator;

public class Node {

    //attributes
    private int[] mLegalKeys;
    private ArrayList<Node> mChildren;

    //constructor
    public Node(int ... legalKeys){
        mLegalKeys = legalKeys;
        mChildren = new ArrayList<>();
    }

    //methods
    public void addChild(Node child){
        mChildren.add(child);
    }
	
	public boolean containsKey(int key){
		for(int i = 0; i < mLegalKeys.length; i++){
			if(mLegalKeys[i] == key)
				return true;
		}
		return false;
	}

    public Node canReach(int key){
        if(mChildren != null){
            Iterator<Node> iterator = mChildren.iterator();
            while(iterator.hasNext()){
                Node n = iterator.next();
                if(n.containsKey(key)){
                    return n;
                }
            }
        }

        return null;
    }
}
