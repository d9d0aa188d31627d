/*
 * Shows one instruction step built from an Instruction, filling in the title, image, hint and
 * next-button label. The host context must implement InstructionListener, because onAttach casts
 * it, and the next button forwards its clicks to that listener.
 */
package ru.seltatra.velobike.ui.Fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.Entities.Instruction

class SingleInstructionFragment: BaseFragment() {
    companion object {
        const val EXTRA_INSTRUCTION = "instruction"

        /**
         * The Instruction travels in the arguments bundle, so the step can be rebuilt when the
         * fragment is recreated.
         */
        fun newInstance(instruction: Instruction): SingleInstructionFragment{
            return SingleInstructionFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_INSTRUCTION, instruction)
                }
            }
        }
    }

    lateinit var listener: InstructionListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement InstructionListener fails here with a ClassCastException.
        listener = context as InstructionListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val instruction = arguments?.getParcelable<Instruction>(EXTRA_INSTRUCTION)
        val rootView = inflater.inflate(R.layout.fr_single_instruction, container, false)

        // If the arguments hold no Instruction, the inflated layout is returned unfilled and the
        // button gets no click handler.
        instruction?.let {
            rootView.findViewById<TextView>(R.id.title).text = it.title
            rootView.findViewById<ImageView>(R.id.image).setImageResource(it.imageResourceId)
            rootView.findViewById<TextView>(R.id.hint_title).text = it.hintTitle
            rootView.findViewById<TextView>(R.id.hint).text = it.hint
            rootView.findViewById<Button>(R.id.btn_next).apply {
                text = it.nextButtonText
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        listener?.nextButtonClicked()
                    }
                })
            }
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Implemented by the host, which decides what happens after this step.
     */
    interface InstructionListener {
        fun nextButtonClicked()
    }
}
