/*
 * Stand-in for the template engine's ID2ClassMap (com.jiowa.template, not served by any
 * reachable registry): sub-template identifier to the bean class that fills it.
 */
package com.jiowa.template.bean;

import java.util.HashMap;

public class ID2ClassMap extends HashMap<String, Class<? extends TemplateBean>>
{
    private static final long serialVersionUID = 1L;
}
