/*
 * Swing dialog that places caller content above OK and Cancel buttons and records which one closed
 * it. The constructors only forward to JDialog; the caller then calls setMainArea to lay out
 * content and buttons, shows the dialog, and reads closedOK afterwards. With a modal dialog,
 * showing blocks until a button disposes it, so closedOK then reflects the choice.
 */
package com.db.reflex.reflexIIutils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public	class			ButtonedDialog
	extends			JDialog
{
	/**
	 * Stays false unless OK is pressed, so closing the window any other way reads as cancel.
	 */
	private boolean okStatus = false;

	public ButtonedDialog() throws HeadlessException
	{
	}

	public ButtonedDialog( Dialog owner, boolean modal ) throws HeadlessException
	{
		super( owner, modal );
	}

	public ButtonedDialog( Dialog owner, String title, boolean modal, GraphicsConfiguration gc ) throws HeadlessException
	{
		super( owner, title, modal, gc );
	}

	public ButtonedDialog( Dialog owner, String title, boolean modal ) throws HeadlessException
	{
		super( owner, title, modal );
	}

	public ButtonedDialog( Dialog owner, String title ) throws HeadlessException
	{
		super( owner, title );
	}

	public ButtonedDialog( Dialog owner ) throws HeadlessException
	{
		super( owner );
	}

	public ButtonedDialog( Frame owner, boolean modal ) throws HeadlessException
	{
		super( owner, modal );
	}

	public ButtonedDialog( Frame owner, String title, boolean modal, GraphicsConfiguration gc )
	{
		super( owner, title, modal, gc );
	}

	public ButtonedDialog( Frame owner, String title, boolean modal ) throws HeadlessException
	{
		super( owner, title, modal );
	}

	public ButtonedDialog( Frame owner, String title ) throws HeadlessException
	{
		super( owner, title );
	}

	public ButtonedDialog( Frame owner ) throws HeadlessException
	{
		super( owner );
	}

	public void setMainArea( Component c )
	{
		// Relies on the content pane's BorderLayout, JDialog's default; each call adds a fresh
		// button panel to the south region.
		getContentPane().add( c, BorderLayout.CENTER );

		JPanel buttonPanel = new JPanel();
		JButton	ok	= new JButton( "OK" );
		ok.addActionListener( new ActionListener()
		{
			public void	actionPerformed( ActionEvent e )
			{
				okStatus	=	true;
				// The flag is set before dispose so it is already in place when a modal show
				// returns.
				dispose();
			}
		});
		JButton	cancel	= new JButton( "Cancel" );
		cancel.addActionListener( new ActionListener()
		{
			public void	actionPerformed( ActionEvent e )
			{
				okStatus	=	false;
				dispose();
			}
		});
		buttonPanel.add( ok );
		buttonPanel.add( cancel );
		getContentPane().add( buttonPanel, BorderLayout.SOUTH );
	}

	public boolean closedOK()
	{
		return( okStatus );
	}

}
