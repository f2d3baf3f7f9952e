/*
 * Stand-in for the template engine's TemplateBeanList (com.jiowa.template, not served by any
 * reachable registry): the ordered beans of one sub-template structure.
 */
package com.jiowa.template.bean;

import java.util.ArrayList;

public class TemplateBeanList extends ArrayList<TemplateBean>
{
    private static final long serialVersionUID = 1L;
}
