package unnamed;

public final class PlayerCharacter extends Character{

    public PlayerCharacter(int type, String NAME){

        // The base constructor does not fill skills, so this loads the level-1 skills for the job.
        super(type,NAME,1);

        refreshSkills(this);
    }

    public PlayerCharacter(){

    }


}
