/*
 * Sends mail through Utils.sendMail to a GreenMail SMTP server running in the same JVM, then
 * checks what arrived. Before each test the server starts and the smtp.* settings point at it.
 * After each test it stops and the settings are deleted again.
 */
package com.db.reflex.reflexIIutils;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class MailTest
{
    private GreenMail greenMail;

    @Before
    public void startServer()
    {
        // Port 0 lets the server pick a free port; the real one can only be read after start().
        greenMail = new GreenMail(new ServerSetup(0, "localhost", ServerSetup.PROTOCOL_SMTP));
        greenMail.start();
        Configuration.setProperty("smtp.server", "localhost");
        Configuration.setProperty("smtp.user", "reflex@test.example");
        Configuration.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
    }

    @After
    public void stopServer()
    {
        greenMail.stop();
        Configuration.deleteProperty("smtp.server");
        Configuration.deleteProperty("smtp.user");
        Configuration.deleteProperty("mail.smtp.port");
    }

    @Test
    public void mailReachesTheServer() throws Exception
    {
        // Arguments: subject, body, To, Cc.
        Utils.sendMail("Rates stale", "EURUSD is stale", "trader@test.example", "desk@test.example");

        // The server keeps one copy per recipient, so a To plus a Cc gives two messages.
        assertTrue(greenMail.waitForIncomingEmail(5000, 2));
        MimeMessage m = greenMail.getReceivedMessages()[0];
        // The subject gets a "ReflexII: " prefix and the host name in brackets.
        assertEquals("ReflexII: Rates stale (" + Utils.getHostname() + ")", m.getSubject());
        // The sender is taken from smtp.user.
        assertEquals("reflex@test.example", m.getFrom()[0].toString());
        assertEquals("trader@test.example", m.getRecipients(Message.RecipientType.TO)[0].toString());
        assertEquals("desk@test.example", m.getRecipients(Message.RecipientType.CC)[0].toString());
        assertTrue(((String) m.getContent()).contains("EURUSD is stale"));
    }

    @Test
    public void attachmentTravelsAsAPart() throws Exception
    {
        File file = File.createTempFile("report", ".txt");
        file.deleteOnExit();
        FileWriter w = new FileWriter(file);
        w.write("the report");
        w.close();

        // NO_CC must leave out the Cc header; the extra argument is a file path to attach.
        Utils.sendMail("Report", "see attached", "trader@test.example", Utils.NO_CC, file.getPath());

        assertTrue(greenMail.waitForIncomingEmail(5000, 1));
        MimeMessage m = greenMail.getReceivedMessages()[0];
        assertNull(m.getRecipients(Message.RecipientType.CC));
        Multipart parts = (Multipart) m.getContent();
        // The body is the first part and the file the second, named after the file.
        assertEquals(2, parts.getCount());
        assertEquals(file.getName(), parts.getBodyPart(1).getFileName());
    }

    @Test
    public void noRecipientSendsNothing() throws Exception
    {
        // With no recipients, nothing must reach the server and no exception is expected.
        Utils.sendMail("Nobody", "to nobody");

        assertFalse(greenMail.waitForIncomingEmail(500, 1));
    }
}
