package com.renrator.nms.notification;

import com.renrator.nms.util.Debug;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.XMLEvent;

/**
 * This class will parse the Notifications.XML file and store the listed Notification
 * message in the Notifications object.
 * 
 */
public class NotificationParser 
{
	//holds the instance of the class
	private static NotificationParser instance = new NotificationParser();
	//holds the largest message id known to the client
	private static int clientMsgId = 0;
	//holds the largest message id received
	private static int lastMsgId = 0;
	//channel tags
    private static final String ID = "id";
	private static final String TITLE = "title";
    private static final String CATEGORY = "category";
    private static final String DESCRIPTION = "description";
    private static final String LANGUAGE = "language";
    private static final String COPYRIGHT = "copyright";
    private static final String LINK = "link";
    private static final String AUTHOR = "author";
    private static final String ITEM = "item";
    private static final String PUB_DATE = "pubDate";
    private static final String GUID = "guid";    
	
    //holds the url of the Notifications.xml file
	private URL url;
	//holds the Notifications read from the Notifications.xml file
	private Notifications notifications;
	
	/**
	 * Single instance; the id counters are static and shared by every read.
	 */
	private NotificationParser()
	{}
	
	public static NotificationParser getInstance()
	{
		return instance;
	}
	
	/**
	 * Set the URL of the xml file and parse it
	 * @param urlString
	 */
	public void readNotificationsFromUrl(String urlString)
	{
		// Marks messages above the known ids as unread and new.
		readNotificationsFromUrl(urlString, true);
	}
	
	/**
	 * Set the URL of the xml file and parse it
	 */
	public void readNotificationsFromUrl(String urlString, boolean markUnread)
	{
		try
		{
			url = new URL(urlString);
		}
		catch (MalformedURLException e)
		{
			// A bad URL escapes as an unchecked exception, and no read happens.
			throw new RuntimeException(e);
		}
		readNotifications(markUnread);
	}

	/**
	 * Parse the given notification XML file
	 * @param markUnread true marks messages with ids above the known ones as unread and new
	 */
	public void readNotifications(boolean markUnread)
	{
		try
		{
			boolean isFirstNotificationMessage = true;
			NotificationMessage notificationMessage;
			// These values carry over from one item to the next, so an item missing an element
			// keeps the previous item's value. Values read before the first item describe the
			// channel.
			String description = "",title = "", category = "", language = "", copyright = "",
				author = "", pubDate = "", guid = "", link = "";
			
			// First create a new XMLInputFactory
			XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			// Entity references in the downloaded document are not resolved against outside
			// resources.
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
	         
			// Setup a new eventReader
			InputStream in = url.openStream();
			XMLEventReader eventReader = inputFactory.createXMLEventReader(in);
	         
			// Also carries over: an item with no id, or a non-integer id, gets the previous item's
			// id, or 0 for the first item.
			int id = 0;
			// Read the XML document
			while (eventReader.hasNext())
			{
				XMLEvent xmlEvent = eventReader.nextEvent();
	             
				if (xmlEvent.isStartElement())
				{
					String localPart = xmlEvent.asStartElement().getName().getLocalPart();
					if (ITEM.equals(localPart))
					{
						// A fresh Notifications replaces the old one only when the document has an
						// item; otherwise the previous list stays in place.
						if (isFirstNotificationMessage)
						{
							isFirstNotificationMessage = false;
							notifications = new Notifications(title, link, description, language, copyright);
						}
						//consume the event following the start of the item element
						eventReader.nextEvent();
						continue;
					}
					
					if (TITLE.equals(localPart))
					{
						title = getCharacterData(xmlEvent, eventReader);
						continue;
					}
					if (CATEGORY.equals(localPart))
					{
						category = getCharacterData(xmlEvent, eventReader);
						continue;
					}
					if (DESCRIPTION.equals(localPart))
					{
						description = getCharacterData(xmlEvent, eventReader);
						continue;
					}
					if (LINK.equals(localPart))
					{
						link = getCharacterData(xmlEvent, eventReader);
						continue;
					}
					if (GUID.equals(localPart))
					{
						guid = getCharacterData(xmlEvent, eventReader);
						continue;
					}
					if (LANGUAGE.equals(localPart))
					{
						language = getCharacterData(xmlEvent, eventReader);
						continue;
					}
					if (AUTHOR.equals(localPart))
					{
						author = getCharacterData(xmlEvent, eventReader);
						continue;
					}
					if (PUB_DATE.equals(localPart))
					{
						pubDate = getCharacterData(xmlEvent, eventReader);
						continue;
					}
					if (COPYRIGHT.equals(localPart))
					{
						copyright = getCharacterData(xmlEvent, eventReader);
						continue;
					}
					
					if (ID.equals(localPart))
					{
						try
						{
							id = Integer.parseInt(getCharacterData(xmlEvent, eventReader));
						}
						catch (Exception e)
						{
							Debug.print("Notification ID is not integer");
						}
						continue;
					}
				}
				else if (xmlEvent.isEndElement())
				{
					EndElement endElement = xmlEvent.asEndElement();
					if (endElement.getName().getLocalPart().equals(ITEM))
					{
						notificationMessage = new NotificationMessage();
						notificationMessage.setAuthor(author);
						notificationMessage.setDescription(description);
						notificationMessage.setGuid(guid);
						notificationMessage.setLink(link);
						notificationMessage.setTitle(title);
						notificationMessage.setCategory(category);
						notificationMessage.setPubDate(pubDate);
						notificationMessage.setId(id);
						// Example: with clientMsgId 5 and lastMsgId 7, id 6 is unread but not new,
						// and id 8 is both. With markUnread false, neither flag is set.
						notificationMessage.setUnread(markUnread && id > clientMsgId);
						notificationMessage.setNewMsg(markUnread && id > lastMsgId);
						notifications.getMessages().add(notificationMessage);
						
						//consume the event following the end of the item element
						eventReader.nextEvent();
					}
				}
			}
		}
		catch(Exception e)
		{
			// Any failure, including an unreachable URL, is only logged. Messages added before it
			// remain, and the id bookkeeping below still runs.
			Debug.print("Exception while parsing Notifications.xml file");
		}
		// This runs after the flags are set, so a message counts as new only on the first read
		// that sees it. clientMsgId advances only on reads that do not mark unread, and neither id
		// ever decreases.
		if (notifications != null)
		{
			if (!markUnread)
			{
				//set the last client message id
				setClientMsgId(notifications.getMessages());
			}
			//set the last message id
			setLastMsgId(notifications.getMessages());
			notifications.sortNotificationMessages();
		}
	}
	
	/**
	 * compare the ids of the notifications and 
	 * set lastMsgId to the largest id
	 * @param notificationMessages
	 */
	private void setLastMsgId(List<NotificationMessage> notificationMessages)
	{
		for (NotificationMessage notificationMessage : notificationMessages)
		{
			if (notificationMessage.getId() > lastMsgId)
			{
				lastMsgId = notificationMessage.getId();
			}
		}
	}
	
	/**
	 * compare the ids of the notifications and 
	 * set clientMsgId to the largest id
	 * @param notificationMessages
	 */
	private void setClientMsgId(List<NotificationMessage> notificationMessages)
	{
		for (NotificationMessage notificationMessage : notificationMessages)
		{
			if (notificationMessage.getId() > clientMsgId)
			{
				clientMsgId = notificationMessage.getId();
			}
		}
	}

	/**
	 * Gets the Character data from the next event
	 * @param event
	 * @param eventReader
	 * @return xml character data
	 * @throws XMLStreamException
	 */
	private String getCharacterData(XMLEvent event, XMLEventReader eventReader)
			throws XMLStreamException {
		// Only the text event right after the start tag is used. An empty element yields "", and
		// the following event is consumed.
		String result = "";
		event = eventReader.nextEvent();
		if (event instanceof Characters) {
			result = event.asCharacters().getData();
		}
		return result;
	}
	
	public Notifications getNotifications()
	{
		return notifications;
	}
}
