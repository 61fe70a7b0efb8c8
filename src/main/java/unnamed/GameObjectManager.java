/*
 * Keeps the live scenes in an index map keyed by scene id and drives them each frame: paint
 * renders the visible ones, and update, tick and refresh call the matching method on the active
 * ones. Every loop walks the map in index order and wraps each scene in its own try, so a failing
 * scene is logged and the rest still run. Scenes taken out with moveToPending wait in a second map
 * until flushPending or clear disposes them. clear disposes both maps and then sets the pending
 * map to null, so moveToPending and flushPending cannot follow it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 游戏物品管理器
 */
public final class GameObjectManager
{

    /**
     * Live scenes, keyed by Scene.id; only these receive paint, update, tick and refresh.
     */
    private SyncIndexMap objects;

    /**
     * Scenes removed from the live map but not yet disposed; their keys may differ from the
     * scene's id.
     */
    private SyncIndexMap pendingObjects;

    public static boolean paused = false;

    public GameObjectManager()
    {
        objects = new SyncIndexMap();
        pendingObjects = new SyncIndexMap();
    }

    public final void paint(Graphics g)
    {
        if (g != null)
        {
            try
            {
                int len = objects.size();
                for (int i = 0; i < len; i++)
                {
                    Scene scene = (Scene) objects.getValue(i);

                    try
                    {
                        // afterRender runs only when render returned normally, since an exception
                        // jumps to the catch.
                        if (scene.visible)
                        {
                            scene.render(g);
                            scene.afterRender();
                        }
                    }
                    catch (Exception e)
                    {
                        if (scene != null)
                        {
                            System.out.println("(paint)error object id:" + scene.id + " className:" + scene.toString());
                        }
                        e.printStackTrace();
                    }
                }
            }
            catch (Exception e)
            {

            }
        }
    }

    public final void update()
    {
        int len = objects.size();

        for (int i = 0; i < len; i++)
        {
            Scene scene = (Scene) objects.getValue(i);

            try
            {
                if (scene.active)
                {
                    scene.update();
                }
            }
            catch (Exception e)
            {
                if (scene != null)
                {
                    System.out.println("(paint)error object id:" + scene.id + " className:" + scene.toString());
                }
                e.printStackTrace();
            }
        }
    }

    public final void tick()
    {
        int len = objects.size();
        for (int i = 0; i < len; i++)
        {
            Scene scene = (Scene) objects.getValue(i);

            try
            {
                if (scene.active)
                {
                    scene.tick();
                }
            }
            catch (Exception e)
            {
                if (scene != null)
                {
                    System.out.println("(paint)error object id:" + scene.id + " className:" + scene.toString());
                }
                e.printStackTrace();
            }
        }
    }

    public final void refresh()
    {
        int len = objects.size();
        for (int i = 0; i < len; i++)
        {
            Scene scene = (Scene) objects.getValue(i);

            try
            {
                if (scene.active)
                {
                    scene.refresh();

                }

            }
            catch (Exception e)
            {
                if (scene != null)
                {
                    System.out.println("(paint)error object id:" + scene.id + " className:" + scene.toString());
                }

                e.printStackTrace();
            }
        }
    }

    public final void clear()
    {
        try
        {
            while (objects.size() > 0)
            {
                Scene scene = (Scene) objects.getValue(0);
                // The scene leaves the map before dispose, so a failing dispose leaves it removed,
                // and the outer catch then stops the whole clear.
                objects.removeHead(0);
                if (scene != null)
                {
                    scene.dispose();
                }
            }

            while (pendingObjects.size() > 0)
            {
                Scene scene = (Scene) pendingObjects.getValue(0);
                pendingObjects.removeHead(0);
                if (scene != null)
                {
                    scene.dispose();
                }
            }

            pendingObjects = null;

        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
    }

    public final boolean add(Scene scene)
    {
        // screen is set only when put returns true; on false the scene is not linked to this
        // manager.
        boolean result = objects.put(scene.id, scene);
        if (result)
        {
            scene.screen = this;
        }

        return result;
    }


    public final void moveToPending(int id)
    {
        Scene scene = remove(id);
        if (scene != null)
        {
            // 找到第一个未被占用的 id
            int idOffset = 0;
            // The scene's own id is unchanged and only its key shifts, so id 5 with keys 5 and 6
            // taken lands under 7.
            while (!pendingObjects.put(scene.id + idOffset, scene))
            {
                idOffset++;
            }
        }
    }


    /**
     * Returns null and leaves the map untouched when the id is absent. The removed scene is
     * neither disposed nor unlinked from screen.
     */
    public final Scene remove(int id)
    {
        Scene scene = (Scene) objects.get(id);
        if (scene == null)
        {
            return null;
        }

        objects.remove(id);
        return scene;
    }

    public final Scene get(int id)
    {
        return (Scene) objects.get(id);
    }

    public final void flushPending()
    {
        // Disposes every pending scene; the live scenes stay.
        while (pendingObjects.size() > 0)
        {
            Scene scene = (Scene) pendingObjects.getValue(0);
            pendingObjects.removeHead(0);
            if (scene != null)
            {
                scene.dispose();
            }
        }
    }

}
