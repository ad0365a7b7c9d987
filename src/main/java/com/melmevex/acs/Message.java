package com.melmevex.acs;

import com.melmevex.acs.exception.ParseMessageException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.soap.SOAPMessage;

/**
 * <pre>
 * CWMP消息基类: 写成及读取SOAP 1.1信封,头部cwmp:ID为消息编号。
 * 子类的简单参数保存在fields中,按加入顺序写出;数组由子类写读。
 * </pre>
 */
public class Message
{
    public static final String CWMP = "urn:dslforum-org:cwmp-1-0";
    public static final String SOAPENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    protected static final QName ARRAY_TYPE = new QName(SOAPENC, "arrayType", "soapenc");
    protected static final QName XSI_TYPE = new QName(XSI, "type", "xsi");
    protected static final String PARAMETER_LIST = "ParameterList";
    protected static final String PARAMETER_VALUE_STRUCT = "ParameterValueStruct";
    protected static final String NAME = "Name";
    protected static final String VALUE = "Value";

    /**
     * Seeded from the clock, so IDs of a new run start at its start time in milliseconds.
     * incrementAndGet keeps IDs unique across threads.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong(System.currentTimeMillis());

    private String id = String.valueOf(SEQUENCE.incrementAndGet());
    /**
     * Insertion order is kept because it is the order in which writeBody emits the elements.
     */
    protected Map<String, Object> fields = new LinkedHashMap<String, Object>();
    /** 读入消息时的原文 */
    private SOAPMessage source;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        // The simple class name is the RPC element name, and parse maps it back to a class.
        // Renaming a subclass changes its wire name.
        return getClass().getSimpleName();
    }

    protected void put(String name, Object value)
    {
        fields.put(name, value);
    }

    protected String get(String name)
    {
        Object value = fields.get(name);
        return value == null ? null : value.toString();
    }

    protected int getInt(String name)
    {
        String value = get(name);
        // A missing field reads as 0 and surrounding spaces are trimmed. Non-numeric text throws
        // NumberFormatException.
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    /**
     * 写成SOAP消息
     */
    public SOAPMessage toSOAPMessage() throws SOAPException
    {
        SOAPMessage message = MessageFactory.newInstance().createMessage();
        SOAPEnvelope envelope = message.getSOAPPart().getEnvelope();
        // The factory's default envelope prefix is replaced by "soap". Its old declaration is
        // removed so the envelope namespace keeps a single prefix.
        String soapPrefix = envelope.getPrefix();
        envelope.setPrefix("soap");
        envelope.removeNamespaceDeclaration(soapPrefix);
        envelope.addNamespaceDeclaration("soapenc", SOAPENC);
        envelope.addNamespaceDeclaration("xsd", XSD);
        envelope.addNamespaceDeclaration("xsi", XSI);
        envelope.addNamespaceDeclaration("cwmp", CWMP);
        SOAPHeader header = envelope.getHeader();
        header.setPrefix("soap");
        SOAPHeaderElement idElement = header.addHeaderElement(new QName(CWMP, "ID", "cwmp"));
        // mustUnderstand is put in the envelope's own namespace, so it carries the "soap" prefix
        // like the envelope.
        idElement.addAttribute(new QName(envelope.getNamespaceURI(), "mustUnderstand", "soap"), "1");
        idElement.addTextNode(id);
        SOAPBody body = envelope.getBody();
        body.setPrefix("soap");
        writeBody(body.addChildElement(getName(), "cwmp"));
        // Commits the edits to the message before it is returned or written.
        message.saveChanges();
        return message;
    }

    /**
     * 写出消息参数,数组参数为String[]
     */
    protected void writeBody(SOAPElement rpc) throws SOAPException
    {
        for (Map.Entry<String, Object> entry : fields.entrySet())
        {
            SOAPElement element = rpc.addChildElement(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof String[])
            {
                String[] items = (String[]) value;
                // For example, {"a","b"} gives arrayType "xsd:string[2]" and two string children.
                element.addAttribute(ARRAY_TYPE, "xsd:string[" + items.length + "]");
                for (String item : items)
                {
                    element.addChildElement("string").addTextNode(item);
                }
            }
            else
            {
                // A null value is written as an empty element, not left out.
                element.addTextNode(value == null ? "" : value.toString());
            }
        }
    }

    /**
     * 读入消息参数: 简单参数为文本,string数组为String[],其余结构由子类读取
     */
    protected void readBody(SOAPElement rpc) throws SOAPException
    {
        readFields(rpc);
    }

    protected void readFields(SOAPElement parent)
    {
        for (SOAPElement element : children(parent, null))
        {
            List<SOAPElement> items = children(element, null);
            if (items.isEmpty())
            {
                // A leaf element is stored as its trimmed text.
                put(element.getLocalName(), texts(Collections.singletonList(element))[0]);
            }
            else if (items.size() == children(element, "string").size())
            {
                put(element.getLocalName(), texts(items));
            }
        }
    }

    /**
     * 读入ParameterList中的ParameterValueStruct,键为Name
     */
    protected Map<String, String> readValues(SOAPElement rpc)
    {
        Map<String, String> values = new LinkedHashMap<String, String>();
        SOAPElement list = child(rpc, PARAMETER_LIST);
        if (list != null)
        {
            for (SOAPElement struct : children(list, PARAMETER_VALUE_STRUCT))
            {
                // A repeated Name keeps the last Value at the position of the first one. A struct
                // without a Name is stored under a null key.
                values.put(text(struct, NAME), text(struct, VALUE));
            }
        }
        return values;
    }

    /**
     * 名为localName的子元素,localName为null时为全部子元素
     */
    protected static List<SOAPElement> children(SOAPElement parent, String localName)
    {
        List<SOAPElement> list = new ArrayList<SOAPElement>();
        Iterator<?> it = parent.getChildElements();
        while (it.hasNext())
        {
            Object node = it.next();
            if (node instanceof SOAPElement
                    && (localName == null || localName.equals(((SOAPElement) node).getLocalName())))
            {
                list.add((SOAPElement) node);
            }
        }
        return list;
    }

    protected static SOAPElement child(SOAPElement parent, String localName)
    {
        List<SOAPElement> list = children(parent, localName);
        return list.isEmpty() ? null : list.get(0);
    }

    protected static String text(SOAPElement parent, String localName)
    {
        SOAPElement element = child(parent, localName);
        return element == null ? null : texts(Collections.singletonList(element))[0];
    }

    protected static String[] texts(Collection<SOAPElement> elements)
    {
        List<String> list = new ArrayList<String>();
        for (SOAPElement element : elements)
        {
            // An element without text yields "" instead of null.
            list.add(element.getValue() == null ? "" : element.getValue().trim());
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * 读入一条CWMP消息;空内容返回null。消息保留其cwmp:ID,元素按local name读取。
     */
    public static Message parse(InputStream in) throws ParseMessageException
    {
        try
        {
            byte[] content = in.readAllBytes();
            if (new String(content, "UTF-8").trim().isEmpty())
            {
                return null;
            }
            MimeHeaders headers = new MimeHeaders();
            // The content type is fixed to text/xml, so the body is always read as SOAP 1.1
            // whatever the request header said.
            headers.addHeader("Content-Type", "text/xml");
            SOAPMessage soap = MessageFactory.newInstance().createMessage(headers, new ByteArrayInputStream(content));
            SOAPBody body = soap.getSOAPBody();
            // The first element inside the Body is taken as the RPC.
            SOAPElement rpc = body == null ? null : child(body, null);
            if (rpc == null)
            {
                return null;
            }
            // The RPC's local name picks the class. For example, "Inform" maps to
            // com.melmevex.acs.message.Inform, which needs a public no-argument constructor. An
            // unknown name throws ClassNotFoundException.
            Class<?> type = Class.forName(Message.class.getPackage().getName() + ".message." + rpc.getLocalName());
            Message message = (Message) type.newInstance();
            SOAPHeader header = soap.getSOAPHeader();
            String id = header == null ? null : text(header, "ID");
            if (id != null)
            {
                // Keeping the sender's ID lets the reply match its request in getWaitResult.
                message.setId(id);
            }
            message.readBody(rpc);
            // The source is kept so toString shows the received text as it was read.
            message.source = soap;
            return message;
        }
        catch (ClassNotFoundException e)
        {
            throw new ParseMessageException("unknown message " + e.getMessage());
        }
        catch (SOAPException e)
        {
            throw new ParseMessageException("not a SOAP message: " + e.getMessage());
        }
        catch (Exception e)
        {
            throw new ParseMessageException("cannot read message: " + e);
        }
    }

    /**
     * 消息的SOAP文本
     */
    @Override
    public String toString()
    {
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            (source != null ? source : toSOAPMessage()).writeTo(out);
            return out.toString("UTF-8");
        }
        catch (SOAPException e)
        {
            return getName() + " " + id + ": " + e.getMessage();
        }
        catch (IOException e)
        {
            return getName() + " " + id + ": " + e.getMessage();
        }
    }
}
