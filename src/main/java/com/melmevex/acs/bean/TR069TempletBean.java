/*
 * A named template of node paths, bound by JAXB so that each list entry becomes a node element.
 * nodesStr is a comma-joined copy of the list, and only refreshNodesStr updates it.
 */
package com.melmevex.acs.bean;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * <pre>
 * 模板: 名称及其节点列表,nodesStr为以逗号连接的节点
 * </pre>
 */
public class TR069TempletBean
{
    private String name;
    private List<String> nodes = new ArrayList<String>();
    /**
     * Starts empty, and goes stale after setNodes or any change to the list until refreshNodesStr
     * runs again.
     */
    private String nodesStr = "";

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @XmlElement(name = "node")
    public List<String> getNodes()
    {
        return nodes;
    }

    public void setNodes(List<String> nodes)
    {
        this.nodes = nodes;
    }

    /**
     * Kept out of the XML, so only the node list is bound.
     */
    @XmlTransient
    public String getNodesStr()
    {
        return nodesStr;
    }

    /**
     * 由节点列表重新生成nodesStr
     */
    public void refreshNodesStr()
    {
        StringBuilder builder = new StringBuilder();
        for (String node : nodes)
        {
            if (builder.length() > 0)
            {
                builder.append(',');
            }
            // Each node is trimmed, so [" a ", "b"] gives "a,b". A null entry throws
            // NullPointerException.
            builder.append(node.trim());
        }
        nodesStr = builder.toString();
    }
}
