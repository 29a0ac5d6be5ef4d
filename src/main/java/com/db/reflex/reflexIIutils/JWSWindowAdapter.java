package com.db.reflex.reflexIIutils;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Called to give an apps WindowAdapter a chance to respond to JavaWebStart. */
public class JWSWindowAdapter extends WindowAdapter {
    
    public void windowOpened(WindowEvent e) {        
        System.out.println(Thread.currentThread().getContextClassLoader());
        Thread.currentThread().setContextClassLoader(Utils.class.getClassLoader());
        System.out.println(Thread.currentThread().getContextClassLoader());
    }
}
