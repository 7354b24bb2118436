/*
 * Pairs one task with one resource; both are set by the constructor, and the class offers only
 * getters for them.
 */
package com.brabeza.xer;

/**
 * Represents resource assignment.
 */
public class XERResourceAssignment
{
    XERTask task = null;
    XERResource resource = null;

    public XERResourceAssignment(XERTask task, XERResource resource)
    {
        this.task = task;
        this.resource = resource;
    }

    public XERResource getResource()
    {
        return resource;
    }

    public XERTask getTask()
    {
        return task;
    }
}
