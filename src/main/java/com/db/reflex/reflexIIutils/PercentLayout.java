package com.db.reflex.reflexIIutils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The PercentLayout manager will take a percentage layout constraint for each
 * component. For example: +-----------------+ |<-- 5% -->A | | | B<-- 5% --
 * >+-----------------+ top right A would get constraints (5, 25) B would get
 * constraints (5, 75). The constraint gives the position of the centre of the
 * component within the container.
 * 
 * This layout manager is suitable for resizing and so on.
 */
public class PercentLayout implements LayoutManager2
{
    /**
     * Maps each component to its PercentLayoutConstraint. Only addLayoutComponent with that
     * constraint type adds entries. HashMap order is undefined, so components are not laid out in
     * the order they were added.
     */
    HashMap	components	= new HashMap();

    /**
     * Inner, non-static class, so instances need an enclosing layout: layout.new
     * PercentLayoutConstraint(...). The stored x and y are fractions of the container size that
     * locate the component's centre.
     */
    public class PercentLayoutConstraint
    {
        float	x;
        float	y;

        public PercentLayoutConstraint(float x, float y)
        {
            // Values above 1 are read as percentages and values of 1 or less as fractions. Both
            // 25f and 0.25f give 0.25, and 1f means the full width, not 1%.
            this.x = x / ((x > 1) ? 100 : 1);
            this.y = y / ((y > 1) ? 100 : 1);
        }

        public PercentLayoutConstraint(double x, double y)
        {
            // The cast binds to x before the division, but the test uses the double. The result
            // follows the same rule as the float constructor.
            this.x = (float) x / ((x > 1) ? 100 : 1);
            this.y = (float) y / ((y > 1) ? 100 : 1);
        }

        public PercentLayoutConstraint(int x, int y)
        {
            // Ints are always percentages, so 1 gives 0.01 here while 1f gives 1.0.
            this.x = x / 100f;
            this.y = y / 100f;
        }
    }

    /**
     * Not supported - components must be added with a constraint object.
     * 
     * @param name
     *            the name of the component
     * @param comp
     *            the component to be added
     */
    public void addLayoutComponent(String name, Component comp)
    {
        // Components added by name alone are refused; every component needs a constraint.
        throw new IllegalArgumentException("must use contraint");
    }

    /**
     * Adds the specified component to the layout, using the specified
     * constraint object.
     * 
     * @param comp
     *            the component to be added
     * @param constraints
     *            where/how the component is added to the layout.
     */
    public void addLayoutComponent(Component comp, Object constraints)
    {
        // A null constraint fails instanceof and is rejected too.
        if (constraints instanceof PercentLayoutConstraint)
            components.put(comp, constraints);
        else
            throw new IllegalArgumentException("cannot add to layout: "
                    + "unknown constraint: " + constraints);
    }

    /**
     * Returns the alignment along the x axis. This specifies how the component
     * would like to be aligned relative to other components. The value should a
     * number between 0 and 1 where 0 represents alignment along the origin, 1
     * is aligned the furthest away from the origin, 0.5 is centered, etc.
     * 
     * @parm target the Container doing the layout
     */
    public float getLayoutAlignmentX(Container target)
    {
        return 0.5f;
    }

    /**
     * Returns the alignment along the y axis. This specifies how the component
     * would like to be aligned relative to other components. The value should a
     * number between 0 and 1 where 0 represents alignment along the origin, 1
     * is aligned the furthest away from the origin, 0.5 is centered, etc.
     * 
     * @parm target the Container doing the layout
     */
    public float getLayoutAlignmentY(Container target)
    {
        return 0.5f;
    }

    /**
     * Forces a relayout. This method can be called to cause a container to
     * relayout it's components. Typically called after the layout constraints
     * for a component changes.
     * 
     * @parm target the Container doing the layout
     */
    public void invalidateLayout(Container target)
    {
    }

    /**
     * Causes a container to be laid out. Lays out all the components in the
     * specified container.
     * 
     * @param parent
     *            the container containing the components to lay out.
     */
    public void layoutContainer(Container parent)
    {
        ArrayList layedOut = new ArrayList();
        // The full container size is used; insets are not subtracted.
        int width = parent.getWidth();
        int height = parent.getHeight();
        Iterator iter = components.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry entry = (Map.Entry) iter.next();
            Component comp = (Component) entry.getKey();
            PercentLayoutConstraint cons = (PercentLayoutConstraint) entry
                    .getValue();
            // where the centre of the element is
            //
            int centrex = (int) (width * cons.x);
            // Truncated toward zero: height 301 at y 0.5 gives a centre of 150.
            int centrey = (int) (height * cons.y);
            // get preferred size
            //
            Dimension size = comp.getPreferredSize();
            // Integer halves put an odd pixel on the right or bottom. A preferred size of 80x30
            // centred at (100, 150) gives bounds (60, 135, 80, 30). Near an edge the bounds can go
            // negative or past the container.
            int halfx = (size.width / 2);
            int halfy = (size.height / 2);
            Rectangle r = new Rectangle(centrex - halfx,
                    centrey - halfy, size.width, size.height);
            comp.setBounds(r);
            Rectangle r2, r3;
            Iterator iter2 = layedOut.iterator();
            while (iter2.hasNext())
            {
                Component comp2 = (Component) iter2.next();
                r2 = comp2.getBounds();
                r3 = r2.intersection(r2);
                if (!r3.isEmpty())
                {
                }
            }
            layedOut.add(comp);
        }
    }

    /**
     * Returns the maximum dimensions this layout manager requires for the
     * specified container.
     * 
     * @param target
     *            the container which needs to be laid out
     * @return the maximum dimensions of the container.
     */
    public Dimension maximumLayoutSize(Container target)
    {
        return null;
    }

    /**
     * Returns the minimum dimensions needed to lay out the components contained
     * in the specified container.
     * 
     * @param parent
     *            the container which needs to be laid out
     * @return the minimum dimensions needed to lay out the subcomponents of the
     *         specified container.
     */
    public Dimension minimumLayoutSize(Container parent)
    {
        return null;
    }

    /**
     * Returns the preferred dimensions for this layout given the components in
     * the specified target container.
     * 
     * @param parent
     *            the component which needs to be laid out
     * @return the preferred dimensions needed to lay out the subcomponents of
     *         the specified container.
     */
    public Dimension preferredLayoutSize(Container parent)
    {
        // Fixed regardless of how many components there are or how big they are.
        return new Dimension(50, 50);
    }

    /**
     * Removes the specified component from our internal components table.
     * 
     * @param comp
     *            the component to be removed.
     */
    public void removeLayoutComponent(Component comp)
    {
        // Only the constraint is dropped; an unknown component is ignored.
        components.remove(comp);
    }
}
