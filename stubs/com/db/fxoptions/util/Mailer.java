/*
 * Stand-in for the fxoptions mailer (com.db.fxoptions.util.Mailer), which
 * belongs to another product and can't be had. It sends the mail for real
 * through javax.mail to the given SMTP server, on the port in the system
 * property mail.smtp.port when it is set, else 25.
 */
package com.db.fxoptions.util;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class Mailer {

    /**
     * Sends a mail.
     *
     * @param to comma-separated addresses
     * @param cc comma-separated addresses, empty for none
     * @param attachment path of a file to attach, or null
     */
    public static void sendMail(String smtpServer, String from, String to, String cc,
                                String subject, String body, String attachment) throws Exception {
        Properties props = new Properties();
        props.put("mail.smtp.host", smtpServer);
        props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
        Session session = Session.getInstance(props);

        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(from));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        if (cc != null && cc.length() > 0) {
            message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));
        }
        message.setSubject(subject);

        if (attachment == null) {
            message.setText(body);
        } else {
            MimeBodyPart text = new MimeBodyPart();
            text.setText(body);
            MimeBodyPart file = new MimeBodyPart();
            file.attachFile(attachment);
            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(text);
            multipart.addBodyPart(file);
            message.setContent(multipart);
        }
        Transport.send(message);
    }
}
