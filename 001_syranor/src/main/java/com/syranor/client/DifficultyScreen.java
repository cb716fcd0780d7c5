/*
 * Asks the player to pick NORMAL or HARD, shown over a randomly picked loading image. The init
 * method works out the panel layout and adds two buttons. Both buttons lead to select, which hands
 * the mode to the callback at most once. The close handler goes back to the parent screen only
 * when no mode was picked. The render method draws from the layout fields that init stores.
 */
package com.syranor.client;

import com.syranor.EvidenceDifficulty;
import com.syranor.Texts;

import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.util.FormattedCharSequence;

public final class DifficultyScreen extends Screen{
    private final Screen parent;
    private final Consumer<EvidenceDifficulty.Mode> choose;
    final String background;
    /**
     * Set by the first pick; it blocks a second callback and stops the close handler from
     * returning to the parent.
     */
    private boolean committed;
    public static final String EXPLANATION="The difficulty level determines how many photos are required to start the final mission: at the \"Normal\" difficulty setting, at least 6 photos are needed, while at the \"Hard\" setting, 12 photos are required.";
    private int left,top,panelWidth,panelHeight,headingHeight,columnWidth;
    private List<FormattedCharSequence> heading;
    private List<FormattedCharSequence> explanation;
    private float scale;

    public DifficultyScreen(Screen parent,Consumer<EvidenceDifficulty.Mode> choose){
        super(Texts.c("WHAT DIFFICULTY WOULD YOU LIKE TO PLAY THIS MODPACK ON?"));
        this.parent=parent; this.choose=choose;
        // The image is picked once here, so it stays the same across frames and re-layouts.
        background=CinematicAssets.LOADING[new Random().nextInt(CinematicAssets.LOADING.length)];
    }

    @Override protected void m_7856_(){
        // For example, a 400-wide screen gives panelWidth min(620,376)=376 and columnWidth
        // (376-42)/2=167, which leaves a 16 margin on each side and a gap of 10 between the
        // buttons.
        panelWidth=Math.min(620,f_96543_-24);
        columnWidth=(panelWidth-42)/2;
        heading=f_96547_.m_92923_(f_96539_,panelWidth-32);
        headingHeight=heading.size()*12;
        // The vertical space for the explanation is what remains after a 16 margin, the heading
        // and a 76 footer, and it is never below 20; a 240-high screen with a two-line heading
        // leaves 240-16-24-76=124.
        int footer=76, available=Math.max(20,f_96544_-16-headingHeight-footer);
        scale=1f;
        // Shrinks the scale in steps of 0.025 until lines*11*scale fits the space, stopping near
        // 0.55 even if it still overflows. The wrap width grows as the scale falls, so the text
        // can wrap into fewer lines.
        do{
            explanation=f_96547_.m_92923_(Texts.c(EXPLANATION),Math.max(40,(int)((panelWidth-40)/scale)));
            if(explanation.size()*11*scale<=available||scale<=0.55f) break;
            scale-=0.025f;
        }while(true);
        int needed=headingHeight+footer+(int)Math.ceil(explanation.size()*11*scale);
        // The panel is capped at the screen height less 16, so at the lowest scale the text may
        // run past the panel.
        panelHeight=Math.min(f_96544_-16,needed);
        left=(f_96543_-panelWidth)/2; top=(f_96544_-panelHeight)/2;
        // The buttons take rows +26 to +50 below the heading, and the explanation starts at +57,
        // just below them.
        int buttonsY=top+headingHeight+26;
        m_142416_(new HorrorButton(left+16,buttonsY,columnWidth,24,"NORMAL",()->select(EvidenceDifficulty.Mode.NORMAL)));
        m_142416_(new HorrorButton(left+panelWidth-16-columnWidth,buttonsY,columnWidth,24,"HARD",()->select(EvidenceDifficulty.Mode.HARD)));
    }

    private void select(EvidenceDifficulty.Mode mode){
        if(committed) return;
        committed=true;
        choose.accept(mode);
    }

    @Override public void m_7379_(){ if(!committed) f_96541_.m_91152_(parent); }

    @Override public void m_88315_(GuiGraphics g,int mouseX,int mouseY,float partialTick){
        CinematicAssets.cover(g,background,0,0,f_96543_,f_96544_,1f);
        g.m_280509_(0,0,f_96543_,f_96544_,0x55000000);
        g.m_280509_(left,top,left+panelWidth,top+panelHeight,0xCF090C0E);
        g.m_280637_(left,top,panelWidth,panelHeight,0x9972756E);
        int y=top+13;
        for(var line:heading){
            g.m_280649_(f_96547_,line,(f_96543_-f_96547_.m_92724_(line))/2,y,0xFFEDE9DB,false);
            y+=12;
        }
        y=top+headingHeight+57;
        text(g,explanation,left+20,y);
        // Called last, so the buttons are drawn on top of the panel.
        super.m_88315_(g,mouseX,mouseY,partialTick);
    }

    private void text(GuiGraphics g,List<FormattedCharSequence> lines,int x,int y){
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x,y,0);
        g.m_280168_().m_85841_(scale,scale,1);
        int offset=0;
        for(var line:lines){
            g.m_280649_(f_96547_,line,0,offset,0xFFD0D2CA,false);
            // Offsets step by 11 before scaling, which matches the 11*scale per line that init set
            // aside.
            offset+=11;
        }
        g.m_280168_().m_85849_();
    }
}
