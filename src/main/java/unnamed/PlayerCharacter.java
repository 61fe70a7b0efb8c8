/*
 * Builds a level-1 character and fills its skill list at once.
 */
package unnamed;

public final class PlayerCharacter extends Character{

    public PlayerCharacter(int type, String name){

        super(type,name,1);

        refreshSkills(this);
    }

    public PlayerCharacter(){

    }


}
